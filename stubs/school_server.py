#!/usr/bin/env python3
"""Stand-in for the school server that the app calls at CommomData.APIBase_Path.

The real server can't be had here. This one serves every path the app uses (shared contract:
api.md) from school.json beside it and the placeholder files in files/, computing each answer from
the request and the data. Python 3, standard library only.

    python3 stubs/school_server.py --port 8089

GET and the bodiless POSTs carry their parameters in the query string; the other POSTs carry a JSON
body. Paging: offset rows skipped, limit rows at most. Queries, tokens and sign-outs live in memory
for the life of the process. GET test/tokens shows the stored push tokens and how many were sent, for the tests.
"""
import argparse
import calendar
import datetime
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, 'files')
MONTHS = list(calendar.month_name)


class School:
    def __init__(self, path):
        with open(path, encoding='utf-8') as f:
            self.data = json.load(f)
        self.lock = threading.Lock()
        self.tokens = {}
        self.token_requests = 0

    # helpers
    def student(self, student_id):
        return next((s for s in self.data['students'] if s['student_id'] == student_id), None)

    def school(self, school_id):
        return next((s for s in self.data['schools'] if s['id'] == school_id), None)

    def class_of(self, student):
        return next(c for c in self.data['classes'] if c['class_id'] == student['class_id'])

    def section_name(self, student):
        cls = self.class_of(student)
        return next(s['section_name'] for s in cls['sections'] if s['section_id'] == student['section_id'])

    @staticmethod
    def page(rows, p):
        offset = int(p.get('offset') or 0)
        limit = int(p.get('limit') or 10)
        return rows[offset:offset + limit]

    @staticmethod
    def day(text):
        return datetime.datetime.strptime(text, '%d-%m-%Y').date()

    @staticmethod
    def fail(key, message):
        return {key: 0, 'message': message}

    def grade(self, mark):
        return next(g['grade'] for g in self.data['grades'] if g['min'] <= mark <= g['max'])

    # paths
    def getschools(self, p, base):
        return {'status': 1,
                'details': [{'id': s['id'], 'school_name': s['school_name']} for s in self.data['schools']],
                'logo_details': [{'school_logo': base + 'image/logos/school_logo.png',
                                  'company_logo': base + 'files/company_logo.png',
                                  'app_name': self.data['app_name']}],
                'version_details': [{'version': self.data['version']}]}

    def login(self, p, base):
        s = next((s for s in self.data['students'] if s['username'] == p.get('username')
                  and s['roll_number'] == p.get('roll_number') and s['password'] == p.get('password')
                  and s['school_id'] == p.get('school_id')), None)
        if s is None:
            return self.fail('status', 'Invalid user name, register number or password')
        cls = self.class_of(s)
        return {'status': 1, 'details': {
            'student_id': s['student_id'], 'student_name': s['student_name'], 'date_of_birth': s['date_of_birth'],
            'class_name': cls['class_name'], 'academic_year': self.school(s['school_id'])['academic_year'], 'gender': s['gender'],
            'profile': base + 'files/profile.png', 'section_name': self.section_name(s),
            'academic_year_id': self.school(s['school_id'])['academic_year_id'], 'section_id': s['section_id'],
            'class_id': s['class_id'], 'school_id': s['school_id']}}

    def forgotpassword(self, p, base):
        s = next((s for s in self.data['students'] if s['roll_number'] == p.get('roll_number')
                  and s['school_id'] == p.get('school_id')), None)
        if s is None:
            return self.fail('status_code', 'No student has this register number')
        return {'status_code': 1, 'message': 'The password of %s was sent to the registered mobile number' % s['roll_number']}

    def logout(self, p, base):
        if self.student(p.get('student_id')) is None:
            return self.fail('status', 'Unknown student')
        with self.lock:
            self.tokens.pop(p['student_id'], None)
        return {'status': 1, 'message': 'Logged out'}

    def add_token(self, p, base):
        with self.lock:
            self.token_requests += 1
        s = self.student(p.get('student_id'))
        if s is None or s['school_id'] != p.get('school_id') or not p.get('fcm_id'):
            return self.fail('status', 'Unknown student or token')
        with self.lock:
            self.tokens[s['student_id']] = p['fcm_id']
        return {'status': 1, 'message': 'Token saved'}

    def studentprofile(self, p, base):
        s = self.student(p.get('student_id'))
        if s is None or s['school_id'] != p.get('school_id'):
            return self.fail('status_code', 'No profile found')
        return {'status_code': 1, 'details': [{
            'student_name': s['student_name'], 'admission_id': s['admission_id'],
            'class_name': self.class_of(s)['class_name'], 'section_name': self.section_name(s),
            'roll_number': s['roll_number'], 'academic_year': self.school(s['school_id'])['academic_year'], 'birth_date': s['date_of_birth'],
            'blood_group': s['blood_group'], 'gender': s['gender']}]}

    def calendar(self, p, base):
        month, year = '%02d' % int(p['month']), int(p['year'])
        events = sorted((e for e in self.data['yearly_events'] if e['day_month'].endswith('-' + month)),
                        key=lambda e: e['day_month'])
        return {'status_code': 1, 'details': [{'event_date': '%s-%d' % (e['day_month'], year), 'event_name': e['event_name'],
                                               'event_description': e['event_description']} for e in events]}

    def circulars(self, p):
        return [c for c in self.data['circulars'] if c['school_id'] == p.get('school_id')
                and c['class_id'] == p.get('class_id') and c['section_id'] == p.get('section_id')]

    def circular_row(self, c, base):
        return {'circular_id': c['circular_id'], 'circular_name': c['circular_name'], 'description': c['description'],
                'document_url': base + 'files/' + c['document'] if c['document'] else '',
                'start_date_time': c['start_date_time'], 'end_date_time': c['end_date_time']}

    def getcircular(self, p, base):
        rows = self.circulars(p)
        if p.get('month'):
            rows = [c for c in rows if self.day(c['start_date_time']).month == MONTHS.index(p['month'])]
        if p.get('year'):
            rows = [c for c in rows if self.day(c['start_date_time']).year == int(p['year'])]
        rows.sort(key=lambda c: self.day(c['start_date_time']), reverse=True)
        return {'status_code': 1, 'details': [self.circular_row(c, base) for c in self.page(rows, p)]}

    def getcirculardetails(self, p, base):
        c = next((c for c in self.data['circulars'] if c['circular_id'] == p.get('circular_id')), None)
        if c is None:
            return self.fail('status_code', 'No circular found')
        row = self.circular_row(c, base)
        del row['circular_id']
        return {'status_code': 1, 'details': [row]}

    def subjects(self, p, base):
        return {'status': 1, 'details': self.data['subjects'].get(p.get('class_id'), [])}

    def add_query(self, p, base):
        if self.student(p.get('student_id')) is None or not p.get('title'):
            return self.fail('status', 'Unknown student or empty title')
        with self.lock:
            self.data['queries'].append({'school_id': p.get('school_id'), 'student_id': p['student_id'],
                                         'subject_id': p.get('subject_id') or '', 'title': p['title'],
                                         'description': p.get('description', ''),
                                         'created_on': datetime.date.today().strftime('%d-%m-%Y')})
        return {'status': 1, 'message': 'Your query has been submitted'}

    def get_queries(self, p, base):
        names = {s['subject_id']: s['subject_name'] for subs in self.data['subjects'].values() for s in subs}
        with self.lock:
            rows = [q for q in self.data['queries'] if q['student_id'] == p.get('student_id')
                    and q['school_id'] == p.get('school_id')]
        rows = rows[::-1]
        return {'status': 1, 'details': [{'title': q['title'], 'subject_name': names.get(q['subject_id'], 'General'),
                                          'description': q['description'], 'created_on': q['created_on']}
                                         for q in self.page(rows, p)]}

    def homework(self, p):
        return [h for h in self.data['homework'] if h['school_id'] == p.get('school_id')
                and h['class_id'] == p.get('class_id') and h['section_id'] == p.get('section_id')]

    def gethomework(self, p, base):
        return {'status_code': 1, 'details': [{'subject': h['subject'], 'description': h['description'], 'date': h['date']}
                                              for h in self.homework(p)]}

    def gethomeworkdetails(self, p, base):
        return {'status_code': 1, 'details': [{'subject': h['subject'], 'description': h['description'],
                                               'attachment': base + 'files/' + h['attachment'] if h['attachment'] else ''}
                                              for h in self.homework(p) if h['date'] == p.get('date')]}

    def getassignments(self, p, base):
        rows = [a for a in self.data['assignments'] if a['school_id'] == p.get('school_id') and a['class_id'] == p.get('class_id')]
        return {'status_code': 1, 'details': [{'assignment_id': a['assignment_id'], 'subject': a['subject'],
                                               'description': a['description'], 'last_date': a['last_date'],
                                               'document_url': base + 'files/' + a['document'] if a['document'] else ''}
                                              for a in self.page(rows, p)]}

    def getexams(self, p, base):
        return {'status': 1, 'details': [{'exam_name': e['exam_name'], 'exam_id': e['exam_id']} for e in self.data['exams']
                                         if e['school_id'] == p.get('school_id') and e['academic_year_id'] == p.get('academic_year_id')]}

    def getresult(self, p, base):
        rows = [m for m in self.data['marks'] if m['student_id'] == p.get('student_id') and m['exam_id'] == p.get('exam_id')]
        if not rows:
            return self.fail('status_code', 'No results for this exam')
        return {'status_code': 1, 'total_marks': str(sum(m['mark'] for m in rows)),
                'details': [{'subject': m['subject'], 'mark': str(m['mark']), 'grade': self.grade(m['mark'])} for m in rows]}

    def getgrade(self, p, base):
        if self.school(p.get('school_id')) is None:
            return self.fail('status', 'Unknown school')
        return {'status': 1, 'details': [{'Marks': '%d - %d' % (g['min'], g['max']), 'grade': g['grade']} for g in self.data['grades']]}

    def albums(self, key, p):
        return [a for a in self.data[key] if a['school_id'] == p.get('school_id') and a['academic_year_id'] == p.get('academic_year_id')]

    def getphotoalbams(self, p, base):
        return {'status_code': 1, 'details': [{'event_name': a['event_name'], 'event_id': a['event_id'], 'cover_image': base + 'files/' + a['cover']}
                                              for a in self.page(self.albums('photo_albums', p), p)]}

    def getphotoalbamdetails(self, p, base):
        a = next((a for a in self.data['photo_albums'] if a['event_id'] == p.get('event_id')), None)
        if a is None:
            return self.fail('status_code', 'No album found')
        return {'status_code': 1, 'details': [{'image': base + 'files/' + i} for i in a['images']]}

    def getvideoalbams(self, p, base):
        return {'status_code': 1, 'details': [{'event_name': a['event_name'], 'event_id': a['event_id'], 'cover_image': base + 'files/' + a['cover']}
                                              for a in self.page(self.albums('video_albums', p), p)]}

    def getvideoalbamdetails(self, p, base):
        a = next((a for a in self.data['video_albums'] if a['event_id'] == p.get('event_id')), None)
        if a is None:
            return self.fail('status_code', 'No album found')
        return {'status_code': 1, 'details': [{'video_code': v['video_code'], 'video': v['video'],
                                               'video_thumbnail': base + 'files/thumb.png'} for v in a['videos']]}

    def attendance(self, p, base):
        s = self.student(p.get('student_id'))
        if s is None or s['school_id'] != p.get('school_id'):
            return self.fail('status_code', 'No attendance found')
        date = datetime.date(int(p['year']), int(p['month']), int(p['date']))
        absent = {self.day(d) for d in s['absences']}

        def counts(first):
            days = [first + datetime.timedelta(n) for n in range((date - first).days + 1)]
            working = [d for d in days if d.weekday() < 5]
            present = len([d for d in working if d not in absent])
            return [{'total_working_days': str(len(working)), 'present': str(present),
                     'percentage': '%.1f' % (100.0 * present / len(working)) if working else '0.0'}]

        mark = 'Holiday' if date.weekday() >= 5 else 'Absent' if date in absent else 'Present'
        return {'status_code': 1, 'month_name': MONTHS[date.month],
                'details': {'day': [{'date': date.strftime('%d-%m-%Y'), 'attendance': mark}],
                            'month': counts(date.replace(day=1)), 'year': counts(date.replace(month=1, day=1))}}

    def getfeesschedule(self, p, base):
        return {'status': 1, 'details': [{'fees_schedule': f['fees_schedule'], 'fees_schedule_id': f['fees_schedule_id']}
                                         for f in self.data['fee_schedules'] if f['school_id'] == p.get('school_id')
                                         and f['academic_year_id'] == p.get('academic_year_id')]}

    def studentfeesdetails(self, p, base):
        rows = [f for f in self.data['fees'] if f['student_id'] == p.get('student_id') and f['fees_schedule_id'] == p.get('fees_schedule_id')]
        return {'status': 1, 'details': [{'amount': f['amount'], 'fees_status': f['fees_status'],
                                          'last_date_to_pay': f['last_date_to_pay']} for f in rows]}

    def getmessages(self, p, base):
        rows = [m for m in self.data['messages'] if m['school_id'] == p.get('school_id') and m['class_id'] == p.get('class_id')
                and m['section_id'] == p.get('section_id') and m['student_id'] in ('', p.get('student_id'))]
        rows.sort(key=lambda m: (self.day(m['date']), m['message_id']), reverse=True)
        return {'status_code': 1, 'details': [{'message_id': m['message_id'], 'message': m['message'], 'date': m['date']}
                                              for m in self.page(rows, p)]}

    def test_tokens(self, p, base):
        with self.lock:
            return {'status': 1, 'tokens': dict(self.tokens), 'requests': self.token_requests}


ROUTES = {
    'school/getschools': School.getschools, 'school/login': School.login, 'school/forgotpassword': School.forgotpassword,
    'school/logout': School.logout, 'notification/add': School.add_token, 'school/studentprofile': School.studentprofile,
    'calendar': School.calendar, 'circular/getcircular': School.getcircular,
    'circular/getcirculardetails': School.getcirculardetails, 'query/studentSubject': School.subjects,
    'query/add': School.add_query, 'query/get': School.get_queries, 'homework/gethomework': School.gethomework,
    'homework/gethomeworkdetails': School.gethomeworkdetails, 'assignment/getassignments': School.getassignments,
    'school/getexams': School.getexams, 'school/getresult': School.getresult, 'school/getgrade': School.getgrade,
    'albam/getphotoalbams': School.getphotoalbams, 'albam/getphotoalbamdetails': School.getphotoalbamdetails,
    'albam/getvideoalbams': School.getvideoalbams, 'albam/getvideoalbamdetails': School.getvideoalbamdetails,
    'attendance/getdetails': School.attendance, 'fees/getfeesschedule': School.getfeesschedule,
    'fees/studentfeesdetails': School.studentfeesdetails, 'notification/getmessages': School.getmessages,
    'test/tokens': School.test_tokens,
}
STATIC = {'image/logos/school_logo.png': 'school_logo.png'}


class Handler(BaseHTTPRequestHandler):
    school = None

    def handle_any(self):
        url = urlsplit(self.path)
        path = '/'.join(part for part in url.path.split('/') if part)
        params = dict(parse_qsl(url.query, keep_blank_values=True))
        length = int(self.headers.get('Content-Length') or 0)
        if length:
            try:
                body = json.loads(self.rfile.read(length).decode('utf-8'))
                if isinstance(body, dict):
                    params.update({k: '' if v is None else str(v) for k, v in body.items()})
            except ValueError:
                pass
        filename = STATIC.get(path) or (path[len('files/'):] if path.startswith('files/') else None)
        if filename:
            return self.send_file(filename)
        route = ROUTES.get(path)
        if route is None:
            return self.send(404, 'application/json', json.dumps({'status': 0, 'status_code': 0, 'message': 'Unknown path'}).encode())
        base = 'http://%s/' % self.headers.get('Host', '127.0.0.1')
        try:
            answer = route(self.school, params, base)
        except (KeyError, ValueError) as e:
            answer = {'status': 0, 'status_code': 0, 'message': 'Bad request: %s' % e}
        self.send(200, 'application/json', json.dumps(answer).encode())

    def send_file(self, name):
        path = os.path.join(FILES, os.path.basename(name))
        if not os.path.isfile(path):
            return self.send(404, 'text/plain', b'Not found')
        kind = 'application/pdf' if path.endswith('.pdf') else 'image/png'
        with open(path, 'rb') as f:
            self.send(200, kind, f.read())

    def send(self, code, kind, payload):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    do_GET = do_POST = handle_any

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument('--port', type=int, default=8089)
    parser.add_argument('--data', default=os.path.join(HERE, 'school.json'))
    args = parser.parse_args()
    Handler.school = School(args.data)
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print('School server stand-in on http://127.0.0.1:%d/' % args.port, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
